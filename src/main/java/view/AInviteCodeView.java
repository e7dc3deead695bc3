/*
 * Gives invite-code views empty handlers for an error message and a PostResult, so a subclass may
 * override either, both or neither.
 */
package view;

import com.rallalio.tingyanwu.hcb.vo.PostResult;

public abstract class AInviteCodeView extends AView {

    public  void onError(String message) {

    }

    public void onInviteCodePost(PostResult result) {
    }
}
