/*
 * Runtime-retained javax.inject qualifier annotation, used to tell apart bindings that share a
 * type.
 */
package gal.xunta.microtoponimia.di;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface ActivityScoped {
}
