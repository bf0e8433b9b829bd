/*
 * Fixture whose two double fields each name the other in exclude; tests expect building the map
 * from it to succeed, and writing then reading its values to throw ValueValidationException.
 */
package de.zenrara.lagom.toolbox.initvalues;

import de.zenrara.lagom.annotations.InitValue;
import de.zenrara.lagom.toolbox.io.initvalues.InitValuesBase;
import de.zenrara.lagom.toolbox.io.initvalues.InitValuesManager;

class ExcludeInitValues extends InitValuesBase {

	@InitValue(exclude = "them")
	double meOr;

	@InitValue(exclude = "meOr")
	double them;

	public ExcludeInitValues(InitValuesManager pivm) {
		super(pivm);
	}

	public double getThem() {
		return them;
	}

	public void setThem(double pThem) {
		them = pThem;
	}

	public double getMeOr() {
		return meOr;
	}

	public void setMeOr(double pMeOr) {
		meOr = pMeOr;
	}
}
