/*
 * Lists the seven notes of an octave; each note's index is its ordinal, so values()[n.getIndex()]
 * returns n.
 */
package net.renmelia.twinnotes;

/**
 * The seven notes of an octave, in the order of the sounds, the error counters and the
 * statistics rows.
 */
public enum Note {
    C, D, E, F, G, A, B;

    /**
     * The note's position in that order, which is also its place in values().
     */
    public int getIndex() {
        return ordinal();
    }
}
