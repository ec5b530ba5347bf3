/*
 * Immutable pair of a section heading and the URL of the page shown for it.
 */
package fi.mivafen.ui.phone.info;

final class InfoSection {
  public final String heading;
  public final String url;
  
  public InfoSection(final String heading, final String url) {
    this.heading = heading;
    this.url = url;
  }
}
