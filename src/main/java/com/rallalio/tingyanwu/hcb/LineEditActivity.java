/*
 * Edits a travel line made of three source cities and three destination cities, each stored with
 * its province in an Area. Tapping a city field opens CityActivity for a result, using the tapped
 * view's id as the request code, and the result updates both that field's text and its Area. When
 * started with a "lineId" extra, the existing line is fetched and onGet fills every field and Area
 * from it. Saving sends all twelve values through LinePresenter.postLine. A successful post or
 * delete closes the screen.
 */
package com.rallalio.tingyanwu.hcb;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rallalio.tingyanwu.hcb.vo.Area;
import com.rallalio.tingyanwu.hcb.vo.Line;
import com.rallalio.tingyanwu.hcb.vo.PostResult;

import java.util.HashMap;
import java.util.List;

import presenter.LinePresenter;

import view.ILineView;

public class LineEditActivity extends BaseActivity {

    @BindView(R.id.s1)
    public TextView s1;
    @BindView(R.id.s2)
    public TextView s2;
    @BindView(R.id.s3)
    public TextView s3;
    @BindView(R.id.d1)
    public TextView d1;
    @BindView(R.id.d2)
    public TextView d2;
    @BindView(R.id.d3)
    public TextView d3;
    @BindView(R.id.save)
    public Button save;


    /**
     * Holds the id returned by the last successful post.
     */
    private String rid=null;
    private String id="0";
    /**
     * The presenter is built when the activity object is created, but it is only started and given
     * its view in onCreate.
     */
    private LinePresenter mLinePresenter=new LinePresenter(this);

    /**
     * Each slot is filled either from a picker result or from a loaded line. onSaveClick sends the
     * slots as they stand, so a slot that was never set is sent with whatever a new Area holds.
     */
    private Area sourceArea1=new Area();
    private Area sourceArea2=new Area();
    private Area sourceArea3=new Area();

    private Area destinationArea1=new Area();
    private Area destinationArea2=new Area();
    private Area destinationArea3=new Area();

    /**
     * A null value means a new line is being created; otherwise it is the id of the line being
     * edited.
     */
    private String lineId=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_line_edit);
        ButterKnife.bind(this);

        mLinePresenter.onCreate();
        mLinePresenter.attachView(mLineView);

        Intent intent=getIntent();
        lineId=intent.getStringExtra("lineId");

        if(lineId!=null){
            mLinePresenter.getLine(lineId);
        }
    }

    /**
     * The tapped field's view id serves as the request code, so onActivityResult can tell which
     * field the picked city belongs to.
     */
    public void onAreaClick(View v){
        Intent intent=new Intent(mContext,CityActivity.class);
        startActivityForResult(intent,v.getId());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A picker left without a choice answers with no data, and the field stays as it was.
        if(data==null){
            return;
        }
        // The request code is the id of the field that opened the picker, so this finds that same
        // field again.
        TextView textView=(TextView)findViewById(requestCode);
        String city=data.getStringExtra("city");
        String province=data.getStringExtra("province");
        // The field shows only the city, while the province is kept in the matching Area below.
        textView.setText(city);

        // Only the branch whose field id equals the request code stores the picked province and
        // city.
        if(requestCode==s1.getId()){
            setArea(sourceArea1,province,city);
        }

        if(requestCode==s2.getId()){
            setArea(sourceArea2,province,city);
        }
        if(requestCode==s3.getId()){
            setArea(sourceArea3,province,city);
        }
        if(requestCode==d1.getId()){
            setArea(destinationArea1,province,city);
        }
        if(requestCode==d2.getId()){
            setArea(destinationArea2,province,city);
        }
        if(requestCode==d3.getId()){
            setArea(destinationArea3,province,city);
        }
    }

    /**
     * Overwrites both parts of the given Area in place, so later reads of that slot see the new
     * values.
     */
    public void setArea(Area area,String province,String city){
        area.city=city;
        area.province=province;
    }

    /**
     * Does nothing on a new line, because there is no id to delete yet.
     */
    public void onDeleteClick(View v){
        if(lineId!=null){
            mLinePresenter.deleteLine(lineId);
        }
    }

    public void onSaveClick(View v){
        // In each key, the first digit is the side (1 for source, 2 for destination) and the
        // second is the slot, so "city12" is the second source city.
        HashMap<String,String> params=new HashMap<>();
        params.put("city11",sourceArea1.city);
        params.put("province11",sourceArea1.province);
        params.put("city12",sourceArea2.city);
        params.put("province12",sourceArea2.province);
        params.put("city13",sourceArea3.city);
        params.put("province13",sourceArea3.province);

        params.put("city21",destinationArea1.city);
        params.put("province21",destinationArea1.province);
        params.put("city22",destinationArea2.city);
        params.put("province22",destinationArea2.province);
        params.put("city23",destinationArea3.city);
        params.put("province23",destinationArea3.province);

        // The id is sent only when an existing line is being edited.
        if(lineId!=null){
            params.put("lineId",lineId);
        }

        mLinePresenter.postLine(params);

    }
    private ILineView mLineView=new ILineView() {

        @Override
        public void onPost(PostResult postResult) {
            // The server's message is shown whether or not it reports an error, and the screen
            // closes either way.
            rid=postResult.getId();

            Toast.makeText(mContext,postResult.getErrMsg(),Toast.LENGTH_SHORT).show();
            finish();
        }

        @Override
        public void onError(String err) {
            Toast.makeText(mContext,err,Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onDelete(PostResult postResult) {
            finish();
        }

        // Filling the Areas along with the text means that saving without picking again resends
        // the loaded values unchanged.
        @Override
        public void onGet(Line line) {
            s1.setText(line.getCity11());
            s2.setText(line.getCity12());
            s3.setText(line.getCity13());

            d1.setText(line.getCity21());
            d2.setText(line.getCity22());
            d3.setText(line.getCity23());

            setArea(sourceArea1,line.getProvince11(),line.getCity11());
            setArea(sourceArea2,line.getProvince12(),line.getCity12());
            setArea(sourceArea3,line.getProvince13(),line.getCity13());

            setArea(destinationArea1,line.getProvince21(),line.getCity21());
            setArea(destinationArea2,line.getProvince22(),line.getCity22());
            setArea(destinationArea3,line.getProvince23(),line.getCity23());
        }

        @Override
        public void onList(List<Line> lines) {

        }
    };
}
