/*
 * An empty event that MissionPlayerFragment posts after marking a mission complete or not
 * complete.
 */
package com.obrivel.event;

public class RefreshToDos {
}
