class RendererSpec {
}
