package com.telvozo.dao;

/**
 * Bean que l'ecran de fermeture va chercher ; rien de lui n'y est appele.
 */
public class DataLogicStats {
}
