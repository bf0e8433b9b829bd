/*
 * Fixture registering one annotated double with the manager; testGetterMissing expects
 * generateMapFromAnnotations to throw ParameterParserException for it.
 */
package de.zenrara.lagom.toolbox.initvalues;

import de.zenrara.lagom.annotations.InitValue;
import de.zenrara.lagom.toolbox.io.initvalues.InitValuesBase;
import de.zenrara.lagom.toolbox.io.initvalues.InitValuesManager;

// This class has a setter, but no getter
class GetterMissingInitValues extends InitValuesBase {

	@InitValue
	double getterIsMessing;

	public GetterMissingInitValues(InitValuesManager pivm) {
		super(pivm);
	}

	public void setGetterIsMessing(double pGetterIsMessing) {
		getterIsMessing = pGetterIsMessing;
	}
}
