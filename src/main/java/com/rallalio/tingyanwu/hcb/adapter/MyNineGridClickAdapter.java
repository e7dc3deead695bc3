/*
 * Wraps the nine-grid library's click adapter over a list of ImageInfo items; its image click
 * handler only passes each click on to the base class's handling, so clicks behave exactly as in
 * the base class.
 */
package com.rallalio.tingyanwu.hcb.adapter;

import android.content.Context;

import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;

import java.util.List;

public class MyNineGridClickAdapter extends NineGridViewClickAdapter {

    public MyNineGridClickAdapter(Context context, List<ImageInfo> list) {
        super(context, list);
    }

    @Override
    protected void onImageItemClick(Context context, NineGridView nineGridView, int index, List<ImageInfo> imageInfo) {
        super.onImageItemClick(context, nineGridView, index, imageInfo);
    }



}
