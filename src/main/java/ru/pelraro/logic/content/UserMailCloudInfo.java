package ru.pelraro.logic.content;

public class UserMailCloudInfo {
}
