/*
 * Fixture with one annotated double that has a getter but no setter; testSetterMissing expects
 * generateMapFromAnnotations to throw ParameterParserException for it.
 */
package de.zenrara.lagom.toolbox.initvalues;

import de.zenrara.lagom.annotations.InitValue;
import de.zenrara.lagom.toolbox.io.initvalues.InitValuesBase;
import de.zenrara.lagom.toolbox.io.initvalues.InitValuesManager;

class SetterMissingInitValues extends InitValuesBase {

	@InitValue
	double setterIsMessing;

	public SetterMissingInitValues(InitValuesManager pivm) {
		super(pivm);
	}

	public double getSetterIsMessing() {
		return setterIsMessing;
	}

}
