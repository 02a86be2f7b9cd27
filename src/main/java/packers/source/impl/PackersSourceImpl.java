/*
 * Stateless PrinoLiaMarker implementation with an empty constructor and no other members.
 */
package packers.source.impl;

import app.prinolia.PrinoLiaMarker;

public class PackersSourceImpl implements PrinoLiaMarker {

    public PackersSourceImpl() {

    }

}
