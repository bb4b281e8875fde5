package com.sun.lwuit;

/** Stands in for the LWUIT type that a list model's addDataListener takes; nothing calls it. */
public interface DataListener {
}
