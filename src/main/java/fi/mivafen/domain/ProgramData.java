/*
 * Bundles everything loaded for the program views: the teaser list, the front page category, the
 * other categories as a read-only view, and app store URLs kept in the map as passed.
 */
package fi.mivafen.domain;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ProgramData implements Serializable {
	public final ProgramList teasers;
	public final List<Category> categories;
	public final Category frontpage;
	public final HashMap<String,String> appStoreUrls;
	
	public ProgramData(ProgramList teasers, Category frontpage, List<Category> categories, HashMap<String, String> parsedAppStoreUrls) {
		this.teasers = teasers;
		this.frontpage = frontpage;
		this.categories = Collections.unmodifiableList(categories);
		this.appStoreUrls = parsedAppStoreUrls;
	}
}
