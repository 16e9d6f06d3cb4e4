/*
 * Empty interface; it declares no methods and exposes no injection targets.
 */
package gal.xunta.microtoponimia.di.component;

public interface UserRepositoryComponent {
}
