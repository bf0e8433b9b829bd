/*
 * Exposes the size of the inherited initValueMap so tests can count generated entries.
 */
package de.zenrara.lagom.toolbox.initvalues;

import de.zenrara.lagom.toolbox.io.initvalues.InitValuesManager;

class InitValuesManagerTest extends InitValuesManager {

	int getSizeOfInitValuesMap() {
		return initValueMap.size();
	}
}
