/*
 * An empty supertype that declares no methods and that every view interface in this package
 * extends.
 */
package view;

public interface IView {
}
