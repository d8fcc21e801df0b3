// Stand-in for the ACProgressFlower dialog of the acplibrary, which no registry serves: SoundList
// only holds a field of this type and calls none of its members.
package cc.cloudist.acplibrary;

/**
 * Empty here, unlike the library's dialog class.
 */
public class ACProgressFlower {
}
