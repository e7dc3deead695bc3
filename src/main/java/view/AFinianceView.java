/*
 * Gives finance views empty default handlers for an error message, a FinianceInfo, an Account list
 * and two PostResult outcomes, so subclasses override only what they use.
 */
package view;

import com.rallalio.tingyanwu.hcb.vo.Account;
import com.rallalio.tingyanwu.hcb.vo.FinianceInfo;
import com.rallalio.tingyanwu.hcb.vo.PostResult;

import java.util.List;

public abstract class AFinianceView extends AView {

    public void onError(String message) {

    }

    public void onFinianceInfo(FinianceInfo info) {

    }

    public void onUpdateOpenid(PostResult result) {

    }

    public void onWithdraw(PostResult result) {

    }

    public void onAccountList(List<Account> accountList) {

    }
}
