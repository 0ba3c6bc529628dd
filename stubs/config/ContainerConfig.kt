// Stands for the container library's configuration (TaskRunnable case 8): revealSpec() is the length
// of the reveal animation in ms.
package config

class ContainerConfig(private val revealMillis: Long) {
    fun revealSpec(): Long = revealMillis
}
