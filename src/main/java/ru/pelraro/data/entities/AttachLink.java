package ru.pelraro.data.entities;

/**
 * A file of a message that is sent as a link to the cloud.
 */
public class AttachLink {
}
