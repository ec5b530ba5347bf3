/*
 * Holds a category's title, numeric id and program lists; the lists are exposed through a
 * read-only view of the list the caller passed in.
 */
package fi.mivafen.domain;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public final class Category implements Serializable {
	public final List<ProgramList> programLists;
	public final String title;
	public final int id;

	public Category(String title, List<ProgramList> programLists, int id) {
		this.programLists = Collections.unmodifiableList(programLists);
		this.title = title;		
		this.id = id;
	   }
}
