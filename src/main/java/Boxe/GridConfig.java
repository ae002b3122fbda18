/*
 * Declares one constant, size, set to 10, for types that implement it.
 */
package Boxe;

interface GridConfig
{
	int size = 10;
}
