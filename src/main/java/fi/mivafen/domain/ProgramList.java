/*
 * Names an ordered list of programs, kept as a read-only view of the list passed in.
 */
package fi.mivafen.domain;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public final class ProgramList implements Serializable {
	public final String title;
	public final List<Program> programs;
	public ProgramList(String title, List<Program> programs) {
		super();
		this.title = title;
		this.programs = Collections.unmodifiableList(programs);
	}	
}
