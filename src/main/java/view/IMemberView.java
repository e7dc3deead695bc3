/*
 * Declares handlers for member data: Owner lists, a single Owner or Driver, a Driver list from a
 * contact check, and PostResult outcomes.
 */
package view;

import com.rallalio.tingyanwu.hcb.vo.Driver;
import com.rallalio.tingyanwu.hcb.vo.Owner;
import com.rallalio.tingyanwu.hcb.vo.PostResult;

import java.util.List;

public interface IMemberView extends IView {
    void onError(String message);

    void onSuccess(List<Owner> owners);

    /**
     * Overloads onSuccess, and the compiler chooses by argument type, so passing a bare null
     * literal is ambiguous and will not compile.
     */
    void onSuccess(PostResult data);

    void onSuccessOwner(Owner data);

    void onSuccessDriver(Driver data);

    void onSuccessUnregister(PostResult data);

    void onCheckContact(List<Driver> drivers);
}
