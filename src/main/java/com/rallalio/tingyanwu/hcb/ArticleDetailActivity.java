package com.rallalio.tingyanwu.hcb;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import org.sufficientlysecure.htmltextview.HtmlHttpImageGetter;
import org.sufficientlysecure.htmltextview.HtmlTextView;

/**
 * 文章详情页
 */
public class ArticleDetailActivity extends Activity {
    @BindView(R.id.channel)
    public TextView channel;
    @BindView(R.id.title)
    public TextView title;

    @BindView(R.id.content)
    public HtmlTextView content;
    @BindView(R.id.created)
    public TextView created;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_detail);
        // Binding has to come after setContentView, because the fields are looked up in the
        // inflated layout. Until then they are null.
        init_views();
        Intent intent=getIntent();
        title.setText(intent.getStringExtra("title"));
        channel.setText(intent.getStringExtra("channel"));
        created.setText(intent.getStringExtra("created"));
        content.setText(intent.getStringExtra("content"));
        // setHtml replaces the plain text set just above. HtmlHttpImageGetter loads images
        // referenced in the HTML into this same view.
        content.setHtml(intent.getStringExtra("content"), new HtmlHttpImageGetter(content));
    }

    public void init_views(){
        ButterKnife.bind(this);
    }

}
