/*
 * Shows the image at the "imgUrl" intent extra through Helper.loadImage and closes the screen when
 * that image is tapped.
 */
package com.rallalio.tingyanwu.hcb;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rallalio.tingyanwu.hcb.util.Helper;

public class PreviewActivity extends AppCompatActivity {

	@BindView(R.id.img)public ImageView img;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_preview);
		// Binding must come before img is used, both by loadImage and by the click listener.
		ButterKnife.bind(this);
		// 加载图片
		Helper.loadImage(getApplicationContext(), getIntent()
				.getStringExtra("imgUrl"), img);
		// 点击关闭
		img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
