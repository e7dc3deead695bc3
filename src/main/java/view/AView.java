/*
 * An empty common supertype for AComplainView, AFinianceView and AInviteCodeView that declares no
 * members.
 */
package view;

public abstract class AView {
}
