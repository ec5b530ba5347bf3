/*
 * Callback invoked with no arguments when an animation has ended.
 */
package fi.mivafen.ui.tablet.common;

public interface AnimationFinishedCallback {

	void animationEnd();

}
