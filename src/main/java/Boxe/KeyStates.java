/*
 * Animation state numbers that implementing classes use unqualified, for example as indices into
 * their per-animation tables, plus two hit-related constants.
 */
package Boxe;

interface KeyStates
{
	int STATE_HIT_LONG = 20;
	int STATE_HIT_CASE = 32;
	short STATE_IDLE = 0;
	short STATE_WALK = 1;
	short STATE_ATTACK = 2;
	short STATE_FACE_HIT = 3;
	short STATE_BODY_HIT = 4;
	short STATE_STUNNED = 5;
	short STATE_KNOCKDOWN = 6;
	short STATE_FOR = 7;
	short STATE_BLOCK = 9;
	short STATE_BLOCK_RIGHT = 10;
	short STATE_BLOCK_LEFT = 11;
	short STATE_INT = 12;
	short STATE_DODGE = 13;
	short STATE_NULL = 14;
	short STATE_COUNTER = 15;
	short STATE_TRY = 16;
}
