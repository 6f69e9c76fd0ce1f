package com.vt.speedtest.objects;

/**
 * Base class of the app's Gson response models.
 */
public class CommenResponse {
}
