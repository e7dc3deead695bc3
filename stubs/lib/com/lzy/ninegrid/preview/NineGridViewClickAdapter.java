// Stand-in for the NineGridView library's NineGridViewClickAdapter: a tap opens the app's image viewer at the tapped image.
package com.lzy.ninegrid.preview;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.NineGridViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class NineGridViewClickAdapter extends NineGridViewAdapter {

    public NineGridViewClickAdapter(Context context, List<ImageInfo> imageInfo) {
        super(imageInfo);
    }

    @Override
    protected void onImageItemClick(Context context, NineGridView nineGridView, int index, List<ImageInfo> imageInfo) {
        // The viewer opens on its first url, so the list starts at the tapped image and wraps round.
        List<String> urls = new ArrayList<>();
        for (int i = 0; i < imageInfo.size(); i++) {
            urls.add(imageInfo.get((index + i) % imageInfo.size()).getBigImageUrl());
        }
        Intent intent = new Intent().setClassName(context, "com.rallalio.tingyanwu.hcb.ImageShowActivity");
        intent.putExtra("photoUrls", TextUtils.join("###", urls));
        context.startActivity(intent);
    }
}
