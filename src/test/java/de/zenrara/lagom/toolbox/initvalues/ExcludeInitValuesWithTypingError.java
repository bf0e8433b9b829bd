/*
 * Fixture with the same mutually excluding doubles as ExcludeInitValues, except that one exclude
 * names a field this class does not have.
 */
package de.zenrara.lagom.toolbox.initvalues;

import de.zenrara.lagom.annotations.InitValue;
import de.zenrara.lagom.toolbox.io.initvalues.InitValuesBase;
import de.zenrara.lagom.toolbox.io.initvalues.InitValuesManager;

class ExcludeInitValuesWithTypingError extends InitValuesBase {

	@InitValue(exclude = "them")
	double meOr;

	/**
	 * The exclude value "myOr" matches no field here, so testExclusionTypingError expects
	 * generateMapFromAnnotations to throw ParameterParserException.
	 */
	@InitValue(exclude = "myOr")
	double them;

	public ExcludeInitValuesWithTypingError(InitValuesManager pivm) {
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
