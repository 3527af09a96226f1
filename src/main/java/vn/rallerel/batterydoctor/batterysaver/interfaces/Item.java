/*
 * Lets list entries report through isSection whether they act as a section.
 */
package vn.rallerel.batterydoctor.batterysaver.interfaces;

public interface Item {

    boolean isSection();
}
