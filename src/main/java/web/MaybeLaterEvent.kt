package web

/** Posted on the event bus when the user puts off a prompt with "maybe later". */
class MaybeLaterEvent
