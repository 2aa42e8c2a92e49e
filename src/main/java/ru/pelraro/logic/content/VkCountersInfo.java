package ru.pelraro.logic.content;

public class VkCountersInfo {
}
