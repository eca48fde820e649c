/*
 * An empty class with no fields or methods; nothing here uses it.
 */
package com.obrivel.event;

public class RefreshImport {
}
