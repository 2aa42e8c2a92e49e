package ru.pelraro.data.entities;

/**
 * A money transfer attached to a message.
 */
public class AttachMoney {
}
