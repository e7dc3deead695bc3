/*
 * Gives complaint views an abstract base whose seven handlers all have empty bodies. A subclass
 * overrides only the results it cares about, and calls to the others do nothing.
 */
package view;

import com.rallalio.tingyanwu.hcb.vo.Complain;
import com.rallalio.tingyanwu.hcb.vo.ComplainInfo;
import com.rallalio.tingyanwu.hcb.vo.PostResult;

import java.util.List;

public abstract class AComplainView extends AView {

    public void onError(String message) {

    }

    public void onComplainList(List<Complain> complainList) {

    }

    public void onComplainPost(PostResult result) {
    }

    public void onComplainInfoList(List<ComplainInfo> complainInfoList) {

    }

    public void onComplainInfoPost(PostResult result) {

    }

    public void onComplainSubmit(PostResult result) {
    }

    /**
     * Receives one Complain, while onComplainList receives a List of them.
     */
    public void onComplainGet(Complain complain) {

    }
}
