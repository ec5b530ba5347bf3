/*
 * Common contract for anything that can be launched and tracked: URLs, service id and analytics
 * labels.
 */
package fi.mivafen.domain;

public interface Playable {
	String getWebUrl();

	String getLaunchUrl();

	String getServiceId();

	String getTrackingCategory();

	String getTrackingString();
}
