/*
 * Declares handlers for an error, a Driver list, a single Driver, and a PostResult after posting.
 */
package view;

import com.rallalio.tingyanwu.hcb.vo.Driver;
import com.rallalio.tingyanwu.hcb.vo.PostResult;

import java.util.List;

public interface IDriverView extends IView {
    void onError(String message);

    void onSuccessList(List<Driver> drivers);

    void onSuccessGet(Driver driver);

    void onSuccessPost(PostResult data);
}
