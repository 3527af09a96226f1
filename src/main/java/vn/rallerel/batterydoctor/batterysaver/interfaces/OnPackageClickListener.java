/*
 * Click callback taking a model Package, fully qualified because java.lang.Package is implicitly
 * imported.
 */
package vn.rallerel.batterydoctor.batterysaver.interfaces;

public interface OnPackageClickListener {
    void onClick(vn.rallerel.batterydoctor.batterysaver.model.Package pkg);
}
