package ru.pelraro.dependencies;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/**
 * The dispatcher the interactors of the view models run their work on.
 */
@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewModelDispatcher {
}
