/*
 * Orders files by the owner cache's score for each normalized file name, lower score first, and
 * breaks ties with the owner's own file comparison.
 */
package com.appsee;

import java.io.File;
import java.util.Comparator;

class FileNameComparator implements Comparator<File> {
	
	@Override
	public int compare(File lhs, File rhs) {
		int scoreLhs = this.owner.classifyExtension(
			TextUtils2.normalizeName(
				lhs.getName(), false));

		int scoreRhs = this.owner.classifyExtension(
			TextUtils2.normalizeName(
				rhs.getName(), false));
		if (scoreLhs < scoreRhs) {
			return -1;
		}
		else if (scoreLhs > scoreRhs) {
			return 1;
		}
		else {
			return this.owner.compareFiles(lhs, rhs);
		}
	}
	
	final FileCache owner;

	FileNameComparator(FileCache owner) {
		this.owner = owner;
	}
}
