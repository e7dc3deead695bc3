/*
 * Declares handlers for an error, a list of Poi objects, and a single Poi.
 */
package view;

import com.rallalio.tingyanwu.hcb.vo.Poi;

import java.util.List;

public interface IPoiView extends IView {
    void onError(String message);

    void onSuccess(List<Poi> poiList);

    void onSuccessGet(Poi poi);
}
