package i.d0.b.c.rx

/**
 * Intent that carries no data; every use shares this one instance.
 */
object EmptyIntent : MviIntent
