package builders

import toolbarbuilders.BaseToolbarBuilder

/** An opaque toolbar, for screens with no header under it. */
class ToolbarBuilder : BaseToolbarBuilder()
