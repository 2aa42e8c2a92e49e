package ru.pelraro.logic.content;

/**
 * What a use case is given to reach the data on behalf of its caller.
 */
public interface UseCaseAccessor {
    /**
     * The caller's access call backs, handed on with each request the use case makes.
     */
    AccessCallBackHolder getAccessCallBackHolder();
}
