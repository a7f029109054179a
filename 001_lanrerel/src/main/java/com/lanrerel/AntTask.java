/*
 * Ant task that passes its one parameter attribute to Build.main and rethrows any failure as a
 * BuildException, so the Ant build stops.
 */
package com.lanrerel;

import com.lanrerel.util.ThirdParty;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

public class AntTask extends Task implements ThirdParty {
    String parameter;

	public void setParameter(String parameter) {
		this.parameter = parameter;
	}

	public void execute() throws BuildException {
		try {
			Build.main(new String[]{parameter});
		} catch(Exception ex) {
			throw new BuildException(ex);
		}
	}
}
