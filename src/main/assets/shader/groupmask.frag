#ifdef GL_ES
precision mediump float;
#endif

varying vec4 v_color;
varying vec2 v_texCoords;

uniform sampler2D u_texture;
uniform sampler2D u_mask;
uniform vec2 u_screenDimensions;

void main()
{
    vec4 color = v_color * texture2D(u_texture, v_texCoords);
    float mask = texture2D(u_mask, gl_FragCoord.xy / u_screenDimensions).a;
    gl_FragColor = vec4(color.rgb, color.a * mask);
}
