package ru.pelraro.data.entities;

/**
 * The short replies suggested for a message.
 */
public class SmartReplyInfo {
}
