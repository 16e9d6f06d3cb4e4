/*
 * Dagger module with two abstract, parameterless methods, one returning MainActivity and one
 * HomeActivity, each carrying the activity scope annotation.
 */
package gal.xunta.microtoponimia.di.module;

import dagger.Module;

import gal.xunta.microtoponimia.di.ActivityScoped;
import gal.xunta.microtoponimia.ui.activities.HomeActivity;
import gal.xunta.microtoponimia.ui.activities.MainActivity;

@Module
public abstract class ActivityBindingModule {

    @ActivityScoped
    abstract MainActivity mainActivity();

    @ActivityScoped
    abstract HomeActivity homeActivity();
}
