package Boxe;

/**
 * Animation ids used to index the opponents' per-animation tables. No constant has the value 8.
 */
interface KeyStates
{
	int STATE_HIT_LONG = 20;
	int STATE_HIT_CASE = 32;
	short STATE_IDLE = 0;
	short STATE_WALK = 1;
	short STATE_NEW = 2;
	short STATE_PUNCH = 3;
	short STATE_VOID = 4;
	short STATE_GOTO = 5;
	short STATE_CHAR = 6;
	short STATE_FOR = 7;
	short STATE_BLOCK = 9;
	short STATE_BYTE = 10;
	short STATE_DOWN = 11;
	short STATE_INT = 12;
	short STATE_DODGE = 13;
	short STATE_NULL = 14;
	short STATE_COUNTER = 15;
	short STATE_TRY = 16;
}
