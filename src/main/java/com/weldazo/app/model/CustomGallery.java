/*
 * Plain mutable holder whose flag the gallery activity flips in place and the adapter reads.
 */
package com.weldazo.app.model;

/**
 * One image of the device gallery: its file path and whether it is picked.
 */
public class CustomGallery {

    public String sdcardPath;
    public boolean isSeleted;
}
